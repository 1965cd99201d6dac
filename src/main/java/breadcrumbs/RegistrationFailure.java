package breadcrumbs;

/**
 * Why a breadcrumbs handler could not be registered.
 */
public class RegistrationFailure {
}
