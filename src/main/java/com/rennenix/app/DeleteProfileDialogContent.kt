/*
 * Draws a confirmation card for deleting a manual profile, with Cancel and Delete buttons that
 * turn white when focused. The id of the profile awaiting deletion is held in the shared
 * showDeleteConfirm state. Cancel sets that state to null. Delete passes it to
 * deletePendingProfile, which deletes through ManualProfileManager, reloads manualProfiles,
 * repairs selectedManualId if it pointed at the removed profile, and only then clears the pending
 * id.
 */
package com.rennenix.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds the colors, the activity passed to ManualProfileManager, and three state holders shared
 * with the caller; invoke() is the composable body, so each recomposition redraws the card from
 * their current values.
 */
internal class DeleteProfileDialogContent(
    private val textColor: Color,
    private val textDimColor: Color,
    private val borderColor: Color,
    private val activity: ConfigActivity,
    private val showDeleteConfirm: MutableState<String?>,
    private val manualProfiles: MutableState<List<ManualProfile>>,
    private val selectedManualId: MutableState<String?>
) {

    @Composable
    operator fun invoke() {
        // Focus flags are remembered so they survive recomposition; they change only colors, never
        // what a click does.
        var isCancelFocused by remember { mutableStateOf(false) }
        var isDeleteFocused by remember { mutableStateOf(false) }

        // Clip comes before background and border so both follow the 16 dp rounded shape, and
        // padding comes last so it insets the content, not the drawn card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF130F20))
                .border(1.dp, Color(0xFFFF5252).copy(alpha = 0.3f), RoundedCornerShape(16.dp))
                .padding(20.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "¿Eliminar perfil?",
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )

                Text(
                    text = "Esta accion no se puede deshacer.",
                    color = textDimColor,
                    fontSize = 13.sp
                )

                // Both buttons use weight(1f), so they split the row width equally around the 8 dp
                // gap.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Boton cancelar
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                color = if (isCancelFocused) Color.White
                                else Color(0xFF0E0B1A)
                            )
                            .border(
                                1.dp,
                                if (isCancelFocused) Color.White else borderColor,
                                RoundedCornerShape(8.dp)
                            )
                            .onFocusChanged {
                                // onFocusChanged sits before focusable in the chain, so it reports
                                // the focus of this box's own focus target.
                                isCancelFocused = it.isFocused
                            }
                            .focusable()
                            .clickable {
                                // Cancel only clears the pending id; no profile data is touched.
                                showDeleteConfirm.value = null
                            }
                            .padding(vertical = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "Cancelar",
                            color = if (isCancelFocused) Color.Black
                            else textDimColor,
                            fontSize = 13.sp
                        )
                    }

                    // Boton eliminar
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                color = if (isDeleteFocused) Color.White
                                else Color(0xFFFF5252)
                            )
                            .border(
                                1.dp,
                                if (isDeleteFocused) Color.White else Color.Transparent,
                                RoundedCornerShape(8.dp)
                            )
                            .onFocusChanged {
                                // Same ordering as the cancel button: this callback observes the
                                // focusable that follows it.
                                isDeleteFocused = it.isFocused
                            }
                            .focusable()
                            .clickable {
                                // The pending id is read from showDeleteConfirm at click time, so
                                // the card keeps no id of its own.
                                deletePendingProfile(activity, showDeleteConfirm, manualProfiles, selectedManualId)
                            }
                            .padding(vertical = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "Eliminar",
                            color = if (isDeleteFocused) Color.Black else Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        }
    }

    /**
     * Helpers take the state holders as parameters, so they can run without a
     * DeleteProfileDialogContent instance.
     */
    companion object {
        /**
         * Both focus helpers copy isFocused into the given state, as the buttons' inline lambdas
         * do.
         */
        @JvmStatic fun onFocusStateChanged(state: MutableState<Boolean>, focusState: FocusState) { state.value = focusState.isFocused }
        @JvmStatic fun onFocusChanged(state: MutableState<Boolean>, focusState: FocusState) { state.value = focusState.isFocused }
        @JvmStatic fun cancelDelete(showDeleteConfirm: MutableState<String?>) { showDeleteConfirm.value = null }

        /** Deletes the pending profile, reloads the list and moves the selection off it. */
        @JvmStatic
        fun deletePendingProfile(
            activity: ConfigActivity,
            showDeleteConfirm: MutableState<String?>,
            manualProfiles: MutableState<List<ManualProfile>>,
            selectedManualId: MutableState<String?>
        ) {
            // The id is captured before any state changes; it must be non-null here, because the
            // !! throws a NullPointerException otherwise.
            val profileToDelete = showDeleteConfirm.value
            ManualProfileManager.deleteProfile(activity, profileToDelete!!)
            // Reloading after the delete makes the list reflect the store instead of a filtered
            // copy of the old list.
            manualProfiles.value =
                ManualProfileManager.getProfiles(activity)
            // Si se eliminó el perfil seleccionado, selecciona el primero
            if (selectedManualId.value == profileToDelete) {
                // Example: deleting "a" while "a" is selected, with reloaded list [b, c], selects
                // "b"; if the list is empty the selection becomes an empty string rather than
                // null.
                selectedManualId.value = manualProfiles.value.firstOrNull()?.id ?: ""
            }
            // Cleared last, so the pending deletion ends only after the store, list and selection
            // agree.
            showDeleteConfirm.value = null
        }
    }
}
