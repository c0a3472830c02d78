package ads.sdk.core.web.bridge;

/**
 * An object a web view's signals work on.
 */
public interface WebObject {
}
