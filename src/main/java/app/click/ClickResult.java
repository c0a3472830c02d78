package app.click;

/**
 * Outcome of following a click URL.
 */
public class ClickResult {

    public static final class LoadResult {
        public String url;
        public boolean success;
        /** The package from a redirect. */
        public String packageName;
        /** The error text of a failed hop. */
        public String errorMessage;
        /** A store URL from a redirect, or the body of a 200 page. */
        public String storeUrl;
        public int action;
        public String headerSummary;
        public boolean handled;
        public int statusCode;
        /** 1 for a deep link, 2 otherwise. */
        public int urlType;
    }
}
