package app.base.core.file;

import app.ads.sdk.core.context.SdkContext;

import java.io.File;

/**
 * Where the SDK keeps the creative files of one template type.
 */
public final class HtmlTemplateLoader {

    /** The folder's path, created when missing. */
    public static String load(TemplateType type) {
        File dir = new File(SdkContext.getInstance().context.getFilesDir(), "template/" + type.name().toLowerCase());
        dir.mkdirs();
        return dir.getPath();
    }
}
