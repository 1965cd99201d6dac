package com.ixdero.candytoy;

/**
 * Walks a SceneHolder's ring backwards, from the last node to the root sentinel.
 */
class ChainIterator
{
	SceneHolder list = null;
	LinkedNode cursor = null;

	public final ChainIterator start(SceneHolder sib)
	{
		this.list = sib;
		// Iteration starts at root.prev and ends on reaching the root. An empty ring ends at once.
		cursor = sib.root.prev;
		return this;
	}

	public final boolean hasNext()
	{
		// Step back over nodes that are no longer linked from their predecessor
		while(true)
		{
			LinkedNode cur = cursor;
			LinkedNode prev = cur.prev;
			if(prev.next == cur)
			{
				return cur != list.root;
			}
			cursor = prev;
		}
	}

	public final Particle next()
	{
		LinkedNode cur = cursor;
		Particle data = cur.data;
		cursor = cur.prev;
		return data;
	}
}
