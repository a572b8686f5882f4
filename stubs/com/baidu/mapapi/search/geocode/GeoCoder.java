// Stand-in for the Baidu map SDK (GeoCoder): the type only, nothing calls a member.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
}
