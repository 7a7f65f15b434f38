/*
 * Click handlers for the GarmeVio controls. Each kind first calls performHapticFeedback on the
 * view it holds and then asks the view model to run one device command with a short status label.
 * Kinds 1 and 2 turn power off and on, passing 0 or 1 to setPower and a saveTagRunner built with
 * false or true. Kind 3 and the default branch read brightness or white temperature from the
 * current UI state, which BrightnessSliderCallback writes, and kind 0 starts a scene.
 */
package app.garmevio;

import android.view.View;

import app.tuya.common.ColourMath;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SceneActionCallback implements Function0<Unit> {
    public final int kind;
    public final View sceneHandle;
    public final GarmeVioViewModel viewModel;

    public SceneActionCallback(View sceneHandle, GarmeVioViewModel garmeVioViewModel, int kind) {
        this.kind = kind;
        this.sceneHandle = sceneHandle;
        this.viewModel = garmeVioViewModel;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0: {
                this.sceneHandle.performHapticFeedback(0);
                GarmeVioViewModel model = this.viewModel;
                model.runCommand("Scene started", DeviceCommandsKt.deviceCommand(0, 3));
                return Unit.INSTANCE;
            }
            case 1: {
                this.sceneHandle.performHapticFeedback(0);
                GarmeVioViewModel model = this.viewModel;
                model.setPower(0);
                model.runCommand("Off", TagSaveRunnerKt.saveTagRunner(false));
                return Unit.INSTANCE;
            }
            case 2: {
                this.sceneHandle.performHapticFeedback(0);
                GarmeVioViewModel model = this.viewModel;
                model.setPower(1);
                model.runCommand("On", TagSaveRunnerKt.saveTagRunner(true));
                return Unit.INSTANCE;
            }
            case 3: {
                this.sceneHandle.performHapticFeedback(0);
                GarmeVioViewModel model = this.viewModel;
                // Brightness is read at click time, so the slider's last stored value is sent; for
                // example, 42 gives the label "42%" and deviceCommand(42, 4).
                int brightness = ((GarmeVioUiState) model.mutableState.getValue()).getBrightnessPercent();
                model.setPower(1);
                model.runCommand(brightness + "%", DeviceCommandsKt.deviceCommand(brightness, 4));
                return Unit.INSTANCE;
            }
            default: {
                this.sceneHandle.performHapticFeedback(0);
                GarmeVioViewModel model = this.viewModel;
                // The stored kelvin labels the status, for example "2700K", while the command
                // carries the colour that ColourMath.fromKelvin derives from it, the same
                // conversion the slider stores in colorRgb.
                int kelvin = ((GarmeVioUiState) model.mutableState.getValue()).getWhiteKelvin();
                int converted = ColourMath.fromKelvin(kelvin);
                model.setPower(1);
                model.runCommand(kelvin + "K", DeviceCommandsKt.deviceCommand(converted, 5));
                return Unit.INSTANCE;
            }
        }
    }
}
