package app.click;

/**
 *  点击后callback
 */
public interface ClickCallback {
	
	/**
	 * 成功点击后的callback
	 */
    public  void onClickSuccess(Object sender);

    /**
     * 成功点击后的callback
     */
    public  void onClickSuccessWithUrl(Object sender, String url);
    
    /**
	 * 失败点击后的callback
	 */
    public  void onClickFailed(Object sender);

}
