package app.setting.js;

/**
 * The bridge script every creative page runs. window.WindVane.fireEvent(name, data) decodes the data
 * (StringEncoder) and dispatches it to the page as a document event of that name, in event.data;
 * window.WindVane.call(name) asks the native side for name by loading windvane://name.
 */
public final class JsScriptProvider {

    private static final JsScriptProvider instance = new JsScriptProvider();

    public static JsScriptProvider getInstance() {
        return instance;
    }

    public String getScript() {
        return "(function(){if(window.WindVane)return;window.WindVane={"
                + "fireEvent:function(n,d){var e=document.createEvent('Event');e.initEvent(n,true,true);"
                + "e.data=d?decodeURIComponent(escape(atob(d))):'';document.dispatchEvent(e);},"
                + "call:function(n){location.href='windvane://'+n;}};})();";
    }
}
