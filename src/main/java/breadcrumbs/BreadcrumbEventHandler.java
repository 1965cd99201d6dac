/*
 * Handles a failed registration by writing one fixed message to the shared logger instance.
 */
package breadcrumbs;

import logging.Logger;

public class BreadcrumbEventHandler implements RegistrationListener {

	@Override
	public void onRegistrationFailed(RegistrationFailure error) {
		Logger.getInstance().log("Could not register handler for breadcrumbs events.");
	}

}
