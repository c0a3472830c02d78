/* Stand-in for NoHttp's response headers (see NoHttp.java): the header fields of a response. */
package com.drateno.nohttp;

import java.util.LinkedHashMap;
import java.util.List;

public class Headers extends LinkedHashMap<String, List<String>> {
}
