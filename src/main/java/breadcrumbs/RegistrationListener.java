/*
 * Callback with one method that receives the failure when registration fails.
 */
package breadcrumbs;

/**
 * Told when registering a breadcrumbs handler fails.
 */
public interface RegistrationListener {
	void onRegistrationFailed(RegistrationFailure error);
}
