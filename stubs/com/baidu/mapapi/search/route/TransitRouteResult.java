// Stand-in for the Baidu map SDK (TransitRouteResult): the type only, no such search is made.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
