// Stand-in for AMap cloud search: the detail result (the app asks for none).
package com.amap.api.cloud.model;

public class CloudItemDetail {
}
