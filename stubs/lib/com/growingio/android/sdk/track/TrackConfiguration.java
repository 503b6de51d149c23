// Stand-in for the analytics SDK's configuration (the served tracker-core lacks it): holds the values set.
package com.growingio.android.sdk.track;

public class TrackConfiguration {
    private final String accountId;
    private final String urlScheme;
    private String dataSourceId;
    private boolean debugEnabled;
    /**
     * In this stub only dataCollectionEnabled changes anything, because GrowingTracker reads it.
     * The other values, including these defaults, the host, the channel and the id switches, are
     * only kept and printed by toString, since nothing here uploads.
     */
    private int cellularDataLimit = 10;
    private int dataUploadInterval = 15;
    private int sessionInterval = 30;
    private int dataValidityPeriod = 7;
    private boolean dataCollectionEnabled = true;
    private String dataCollectionServerHost;
    private boolean idMappingEnabled;
    private String channel;
    private boolean androidIdEnabled;
    private boolean imeiEnabled;
    private boolean requireAppProcessesEnabled;

    public TrackConfiguration(String accountId, String urlScheme) {
        this.accountId = accountId;
        this.urlScheme = urlScheme;
    }

    boolean isDataCollectionEnabled() {
        return dataCollectionEnabled;
    }

    public TrackConfiguration setDataSourceId(String dataSourceId) { this.dataSourceId = dataSourceId; return this; }
    public TrackConfiguration setDebugEnabled(boolean enabled) { this.debugEnabled = enabled; return this; }
    public TrackConfiguration setCellularDataLimit(int limit) { this.cellularDataLimit = limit; return this; }
    public TrackConfiguration setDataUploadInterval(int interval) { this.dataUploadInterval = interval; return this; }
    public TrackConfiguration setSessionInterval(int interval) { this.sessionInterval = interval; return this; }
    public TrackConfiguration setDataValidityPeriod(int days) { this.dataValidityPeriod = days; return this; }
    public TrackConfiguration setDataCollectionEnabled(boolean enabled) { this.dataCollectionEnabled = enabled; return this; }
    public TrackConfiguration setDataCollectionServerHost(String host) { this.dataCollectionServerHost = host; return this; }
    public TrackConfiguration setIdMappingEnabled(boolean enabled) { this.idMappingEnabled = enabled; return this; }
    public TrackConfiguration setChannel(String channel) { this.channel = channel; return this; }
    public TrackConfiguration setAndroidIdEnabled(boolean enabled) { this.androidIdEnabled = enabled; return this; }
    public TrackConfiguration setImeiEnabled(boolean enabled) { this.imeiEnabled = enabled; return this; }
    public TrackConfiguration setRequireAppProcessesEnabled(boolean enabled) { this.requireAppProcessesEnabled = enabled; return this; }

    @Override
    public String toString() {
        return "accountId=" + accountId + " urlScheme=" + urlScheme + " dataSourceId=" + dataSourceId
                + " debugEnabled=" + debugEnabled + " cellularDataLimit=" + cellularDataLimit
                + " dataUploadInterval=" + dataUploadInterval + " sessionInterval=" + sessionInterval
                + " dataValidityPeriod=" + dataValidityPeriod + " dataCollectionEnabled=" + dataCollectionEnabled
                + " dataCollectionServerHost=" + dataCollectionServerHost + " idMappingEnabled=" + idMappingEnabled
                + " channel=" + channel + " androidIdEnabled=" + androidIdEnabled + " imeiEnabled=" + imeiEnabled
                + " requireAppProcessesEnabled=" + requireAppProcessesEnabled;
    }
}
