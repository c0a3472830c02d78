/* Stand-in for NoHttp's request methods (see NoHttp.java). */
package com.drateno.nohttp;

public enum RequestMethod {
    GET, POST
}
