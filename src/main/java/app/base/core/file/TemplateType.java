package app.base.core.file;

/**
 * The kinds of creative template the SDK stores, each in its own folder.
 */
public enum TemplateType {
    MINTEGRAL_700_HTML
}
