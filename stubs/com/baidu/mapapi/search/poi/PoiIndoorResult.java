// Stand-in for the Baidu map SDK (PoiIndoorResult): the type only, no indoor search is made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
