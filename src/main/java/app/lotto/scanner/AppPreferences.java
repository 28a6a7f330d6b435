/*
 * Each pair of static methods reads and writes one key in the preference file returned by
 * PrefsHelper.getUiPreferences. The getters return 0, false, null or a caller-supplied fallback
 * when the key was never written. Under the SharedPreferences contract, putting a null string
 * removes the key, so a getter then returns its fallback again. The methods hold no state between
 * calls and can be called in any order. Some values are related by meaning only, such as the
 * connecting server's name, address, flag, nation, port and signal. Nothing keeps them consistent,
 * so callers must write them together.
 */
package app.lotto.scanner;

import android.content.SharedPreferences;

import com.tools.dminibrowser.DMiniBrowserApp;
import com.tools.dminibrowser.vm.config.VpnState;

/**
 * Static accessors over the "UI_PREFERENCE" SharedPreferences file. Every setter uses apply(), so the new
 * value is visible to reads in this process at once and is written to disk in the background.
 * Renaming any key string leaves the old stored value unread.
 */
public class AppPreferences {

    /**
     * The preference file is fetched on every call and no static reference is cached, so each
     * accessor reads through the application context at call time.
     */
    private static SharedPreferences getSharedPreferences() {
        return PrefsHelper.getUiPreferences(DMiniBrowserApp.getContext());
    }

    public static void setVpnNation(String vpnNation) {
        getSharedPreferences().edit().putString("VPN_NATION", vpnNation).apply();
    }

    /**
     * The caller chooses the value returned when no nation was stored, so different screens can
     * show different defaults for the same empty key.
     */
    public static String getVpnNation(String defValue) {
        return getSharedPreferences().getString("VPN_NATION", defValue);
    }

    public static void setVpnFlag(String iconText) {
        getSharedPreferences().edit().putString("VPN_FLAG", iconText).apply();
    }

    public static void setLuckPanGetDayToRecord(long millis) {
        getSharedPreferences().edit().putLong("LUCK_PAN_GET_DAY_TO_RECORD", millis).apply();
    }

    /**
     * Returns 0 when the key was never written, which is also the value for the epoch instant if
     * callers store milliseconds here.
     */
    public static long getLuckPanGetDayToRecord() {
        return getSharedPreferences().getLong("LUCK_PAN_GET_DAY_TO_RECORD", 0);
    }

    /**
     * This key is lower case, like user_free_time and video_free_today, while most other keys are
     * upper case. Keys are case-sensitive, so each getter must spell its key exactly as its setter
     * does.
     */
    public static void setRewardVideoAdHours(long hours) {
        getSharedPreferences().edit().putLong("reward_video_ad_hours", hours).apply();
    }

    public static long getRewardVideoAdHours() {
        return getSharedPreferences().getLong("reward_video_ad_hours", 0);

    }

    public static void setNewUserFreeUserTime(long time) {
        getSharedPreferences().edit().putLong("NEW_USER_FREE_USER_TIME", time).apply();
    }

    public static long getNewUserFreeUserTime() {
        return getSharedPreferences().getLong("NEW_USER_FREE_USER_TIME", 0);
    }

    public static void setUserFreeTime(long hours) {
        getSharedPreferences().edit().putLong("user_free_time", hours).apply();
    }

    /**
     * Returns 0 when nothing was stored, so an unset value reads the same as an explicit zero.
     */
    public static long getUserFreeTime() {
        return getSharedPreferences().getLong("user_free_time", 0);
    }

    public static void setFetchServerList(String fetchServerList) {
        getSharedPreferences().edit().putString("FETCH_SERVER_LIST", fetchServerList).apply();
    }

    /**
     * A null default lets callers tell a list that was never fetched from an empty string that was
     * stored.
     */
    public static String getFetchServerList() {
        return getSharedPreferences().getString("FETCH_SERVER_LIST", null);
    }

    public static void setConnectingVpnName(String vpnServerName) {
        getSharedPreferences().edit().putString("CONNECTING_VPN_NAME", vpnServerName).apply();
    }

    /**
     * Like getVpnNation, the fallback comes from the caller rather than from a constant here.
     */
    public static String getConnectingVpnName(String defValue) {
        return getSharedPreferences().getString("CONNECTING_VPN_NAME", defValue);
    }

    public static void setConnectingVpnServer(String vpnServer) {
        getSharedPreferences().edit().putString("CONNECTING_VPN_SERVER", vpnServer).apply();
    }

    public static String getConnectingVpnServer() {
        return getSharedPreferences().getString("CONNECTING_VPN_SERVER", null);
    }

    public static void setConnectingVpnFlag(String vpnFlag) {
        getSharedPreferences().edit().putString("CONNECTING_VPN_FLAG", vpnFlag).apply();
    }

    public static String getConnectingVpnFlag() {
        return getSharedPreferences().getString("CONNECTING_VPN_FLAG", null);
    }

    public static void setConnectingVpnNation(String vpnNation) {
        getSharedPreferences().edit().putString("CONNECTING_VPN_NATION", vpnNation).apply();
    }

    public static String getConnectingVpnNation() {
        return getSharedPreferences().getString("CONNECTING_VPN_NATION", null);
    }

    public static void setConnectingVpnSignal(int vpnSignal) {
        getSharedPreferences().edit().putInt("CONNECTING_VPN_SIGNAL", vpnSignal).apply();
    }

    /**
     * Returns 0 for an unset signal, so a stored 0 cannot be told apart from no value.
     */
    public static int getConnectingVpnSignal() {
        return getSharedPreferences().getInt("CONNECTING_VPN_SIGNAL", 0);
    }

    public static void setConnectingVpnPort(int port) {
        getSharedPreferences().edit().putInt("CONNECTING_VPN_PORT", port).apply();
    }

    /**
     * The caller supplies the port fallback. The other connecting-server getters use null or 0
     * instead.
     */
    public static int getConnectingVpnPort(int defValue) {
        return getSharedPreferences().getInt("CONNECTING_VPN_PORT", defValue);
    }

    public static void setUseTime(long useTime) {
        getSharedPreferences().edit().putLong("USE_TIME", useTime).apply();
    }

    public static long getUseTime() {
        return getSharedPreferences().getLong("USE_TIME", 0L);
    }

    /**
     * The state is kept as a bare int. getVpnState falls back to an ordinal of VpnState, so stored
     * numbers only keep their meaning while that enum's constant order stays unchanged.
     */
    public static void setVpnState(int vpnState) {
        getSharedPreferences().edit().putInt("VPN_STATE", vpnState).apply();
    }

    /**
     * The fallback is the position of VpnState.Init in its enum. Inserting a constant before Init
     * would change both this default and the meaning of ints already stored.
     */
    public static int getVpnState() {
        return getSharedPreferences().getInt("VPN_STATE", VpnState.Init.ordinal());
    }

    public static void setFetchServerListAtServer(boolean isFetchServerListAtServer) {
        getSharedPreferences().edit().putBoolean("IS_FETCH_SERVER_LIST_AT_SERVER", isFetchServerListAtServer).apply();
    }

    public static boolean isFetchServerListAtServer() {
        return getSharedPreferences().getBoolean("IS_FETCH_SERVER_LIST_AT_SERVER", false);
    }

    public static void setAutoSwitchProxy(boolean autoSwitchProxy) {
        getSharedPreferences().edit().putBoolean("IS_AUTO_SWITCH_PROXY", autoSwitchProxy).apply();
    }

    public static boolean isAutoSwitchProxy() {
        return getSharedPreferences().getBoolean("IS_AUTO_SWITCH_PROXY", false);
    }

    public static void setTestConnectFailedCount(int connectFailedCount) {
        getSharedPreferences().edit().putInt("TEST_CONNECT_FAILED_COUNT", connectFailedCount).apply();
    }

    public static int getTestConnectFailedCount() {
        // When no count was stored, this returns the ordinal of VpnState.Init rather than a
        // literal 0, so the starting count follows that enum's order.
        return getSharedPreferences().getInt("TEST_CONNECT_FAILED_COUNT", VpnState.Init.ordinal());
    }

    public static void setConnectingStartTime(long connectingStartTime) {
        getSharedPreferences().edit().putLong("CONNECTING_START_TIME", connectingStartTime).apply();
    }

    public static long getConnectingStartTime() {
        return getSharedPreferences().getLong("CONNECTING_START_TIME", 0L);
    }

    public static void setRocketSpeedConnect(boolean isRocketSpeedConnect) {
        getSharedPreferences().edit().putBoolean("IS_ROCKET_SPEED_CONNECT", isRocketSpeedConnect).apply();
    }

    /**
     * Returns false until set, so rocket-speed connect is off by default.
     */
    public static boolean isRocketSpeedConnect() {
        return getSharedPreferences().getBoolean("IS_ROCKET_SPEED_CONNECT", false);
    }

    /**
     * Returns true unconditionally and reads no preference.
     */
    public static boolean isSupported() {
        return true;
    }

    public static void setVpnConnectStartTime(long time) {
        getSharedPreferences().edit().putLong("VPN_CONNECT_START_TIME", time).apply();
    }

    public static long getVpnConnectStartTime() {
        return getSharedPreferences().getLong("VPN_CONNECT_START_TIME", 0);
    }

    public static void setOpenAppTimeToDecideInactiveUser(long time) {
        getSharedPreferences().edit().putLong("OPEN_APP_TIME_TO_DECIDE_INACTIVE_USER", time).apply();
    }

    public static long getOpenAppTimeToDecideInactiveUser() {
        return getSharedPreferences().getLong("OPEN_APP_TIME_TO_DECIDE_INACTIVE_USER", 0);
    }

    /**
     * This stores a single long total. Adding to it means a read, an add and a write, and two
     * callers doing that at once can lose one addition.
     */
    public static void setConnectVpnTotalTime(long connectVpnTotalTime) {
        getSharedPreferences().edit().putLong("CONNECT_VPN_TOTAL_TIME", connectVpnTotalTime).apply();
    }

    public static long getConnectVpnTotalTime() {
        return getSharedPreferences().getLong("CONNECT_VPN_TOTAL_TIME", 0);
    }

    public static void setLastActiveDay(int day) {
        getSharedPreferences().edit().putInt("LAST_ACTIVE_DAY", day).apply();
    }

    /**
     * Returns 0 when no day was recorded. A caller comparing this against today's day number sees
     * an unset value as a very old day.
     */
    public static int getLastActiveDay() {
        return getSharedPreferences().getInt("LAST_ACTIVE_DAY", 0);
    }

    public static void setVpnManagerServiceStartTime(long time) {
        getSharedPreferences().edit().putLong("VPN_MANAGER_SERVICE_START_TIME", time).apply();
    }

    public static long getVpnManagerServiceStartTime() {
        return getSharedPreferences().getLong("VPN_MANAGER_SERVICE_START_TIME", 0);
    }

    public static void setUserFirstInstallAppTime(long time) {
        getSharedPreferences().edit().putLong("USER_FIRST_INSTALL_APP_TIME", time).apply();
    }

    public static long getUserFirstInstallAppTime() {
        return getSharedPreferences().getLong("USER_FIRST_INSTALL_APP_TIME", 0);
    }

    public static void setOpenAppTime(long millis) {
        getSharedPreferences().edit().putLong("OPEN_APP_TIME", millis).apply();
    }

    public static long getOpenAppTime() {
        return getSharedPreferences().getLong("OPEN_APP_TIME", 0);
    }

    public static void setLuckPanOpenStartTime(long time) {
        getSharedPreferences().edit().putLong("LUCK_PAN_OPEN_START_TIME", time).apply();
    }

    public static long getLuckPanOpenStartTime() {
        return getSharedPreferences().getLong("LUCK_PAN_OPEN_START_TIME", 0);
    }

    public static void setLuckPanGetFreeDay(long freeTime) {
        getSharedPreferences().edit().putLong("LUCK_PAN_GET_FREE_DAY", freeTime).apply();
    }

    /**
     * The parameter of the setter is named freeTime but the key says day. The value is stored
     * unchanged either way.
     */
    public static long getLuckPanGetFreeDay() {
        return getSharedPreferences().getLong("LUCK_PAN_GET_FREE_DAY", 0);
    }

    public static void setVideoFreeToday(long video_free_today) {
        getSharedPreferences().edit().putLong("video_free_today", video_free_today).apply();
    }

    public static long getVideoFreeToday() {
        return getSharedPreferences().getLong("video_free_today", 0);
    }

    public static void setLuckPanClickStartCount(int count) {
        getSharedPreferences().edit().putInt("LUCK_PAN_CLICK_START_COUNT", count).apply();
    }

    /**
     * Returns 0 before the first stored count.
     */
    public static int getLuckPanClickStartCount() {
        return getSharedPreferences().getInt("LUCK_PAN_CLICK_START_COUNT", 0);
    }
}
