package app.base.entity;

/**
 * One ad campaign.
 */
public class Campaign {

    public String id;
    public String requestId;
    /** 1: click requests send the SDK's user agent. */
    public int userAgentClickMode;
    /** 1: open requests send the SDK's user agent. */
    public int userAgentOpenMode;
}
