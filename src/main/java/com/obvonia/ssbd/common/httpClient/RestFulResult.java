/*
 * Callback that receives a finished request's result map, task name and extra parameters.
 */
package com.obvonia.ssbd.common.httpClient;

import java.util.HashMap;

public interface RestFulResult {
    void onResfulResponse(HashMap<String, Object> response, String task, HashMap<String, Object> extraParam);
}
