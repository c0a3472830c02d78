package com.iab.omid.library.mintegral;

/**
 * Stand-in for the OM SDK's script injector: puts a script tag into a page's markup.
 */
public final class ScriptInjector {

    /** After the opening head tag, else after the opening html tag, else at the start. */
    public static String injectScriptContentIntoHtml(String script, String html) {
        String tag = "<script>" + script + "</script>";
        for (String open : new String[]{"<head>", "<html>"}) {
            int at = html.indexOf(open);
            if (at >= 0) {
                return html.substring(0, at + open.length()) + tag + html.substring(at + open.length());
            }
        }
        return tag + html;
    }
}
