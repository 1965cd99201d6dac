/*
 * Main activity. It inflates the layout, stores the layout's GameView and a new Assets in the
 * Engine fields, and runs Game.init and Game.start. It starts the device only if both calls
 * succeed and a listener is set; otherwise it finishes.
 */
package com.ixdero.candytoy;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

public class CerberusGame extends Engine
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		GameView view = findViewById(R.id.gameView);
		gameView = view;
		device = new Assets(this, view);

		// A RuntimeException from init or start is logged, and the activity finishes without starting.
		try
		{
			Game.init();
			Game.start();
		}
		catch(RuntimeException e)
		{
			device.logError(e);
			finish();
			return;
		}
		if(device.getListener() == null)
		{
			finish();
			return;
		}
		device.start();
	}

	public static class GameView extends Engine.Config
	{
		/**
		 * Constructed by layout inflation, not by direct calls.
		 */
		@SuppressWarnings("unused")
		public GameView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

	}
}
