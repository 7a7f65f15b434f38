package com.obvera.taprelay.data.remote.govee;

public final class GoveeApiClientKt {
    /**
     * Request paths are appended to this base, which has no trailing slash.
     */
    private static final String BASE = "https://openapi.api.govee.com/router/api/v1";
}
