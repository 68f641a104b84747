package com.rennenix.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException

// Downloads the VPN profiles for the selected country and mode, reporting progress in the status message.
class ConfigProfileDownloader(
    private val activity: ConfigActivity,
    private val selectedCountry: MutableState<String>,
    private val selectedMode: MutableState<String>,
    private val statusMsg: MutableState<String>,
    private val isDownloading: MutableState<Boolean>
) {
    suspend fun download() {
        try {
            // The selection is read once, so changing it during the download does not alter the
            // request.
            val country = selectedCountry.value
            val mode = selectedMode.value
            VpnGateFetcher.downloadProfiles(
                activity,
                country,
                5,
                mode
            ) { message -> statusMsg.value = message }
            statusMsg.value = "✓ Servidor listo"
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Every other exception ends here, and a null message falls back to "Error". The flag
            // below clears after both success and failure.
            statusMsg.value = e.message ?: "Error"
        }
        isDownloading.value = false
    }

    companion object {
        @JvmStatic fun updateStatusMessage(statusMsg: MutableState<String>, message: String) { statusMsg.value = message }
    }
}
