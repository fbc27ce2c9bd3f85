// Stand-in for the maker's content API client library (com.bazooka.networklibs, not served):
// the server's JSON envelope {"data": ...}.
package com.bazooka.networklibs.core.network;

public class NetResponse<T> {

    private T data;

    public T getData() {
        return data;
    }
}
