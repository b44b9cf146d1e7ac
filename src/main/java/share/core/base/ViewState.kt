/*
 * The three states a list's LiveData hands its observer: loading on or off, loaded data, or the
 * failure.
 */
package share.core.base

sealed class ViewState {
    class Loading(val isLoading: Boolean) : ViewState()
    class Success(val data: Any?) : ViewState()
    class Error(val throwable: Throwable) : ViewState()
}
