/* Stand-in for NoHttp's download request (see NoHttp.java): where to fetch and where to save. */
package com.drateno.nohttp.download;

import com.drateno.nohttp.RequestMethod;

public class DownloadRequest {
    public final String url;
    public final RequestMethod method;
    public final String fileFolder;
    public final String fileName;
    /** Resume a partial download with a Range request. */
    public final boolean isRange;
    /** Replace a file already saved under fileName. */
    public final boolean isDeleteOld;

    public DownloadRequest(String url, RequestMethod method, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.method = method;
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }
}
