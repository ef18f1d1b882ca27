/*
 * Two states that show or hide a loading indicator.
 */
package app.prefs;

public enum LoadingState {
    SHOW_LOADING,
    HIDE_LOADING
}
