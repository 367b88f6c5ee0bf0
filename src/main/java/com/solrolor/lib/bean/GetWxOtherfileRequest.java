package com.solrolor.lib.bean;

// Same fields as GetOtherfileRequest, sent to GetWxOtherfile.
public class GetWxOtherfileRequest extends GetOtherfileRequest {
}
