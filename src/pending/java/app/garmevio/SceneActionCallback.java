package app.garmevio;

import app.ui.TagActionHandler;
import app.ui.TagTargetAction;

import colour.ColourMath;

import c3.Unit;

import q3.Function0;

/**
 * Every kind first calls a(0) on the scene handle, then sends one command labelled with a short
 * text.
 */
public final class SceneActionCallback implements Function0 {
    public final int kind;
    public final j0.a_2 sceneHandle;
    public final GarmeVioViewModel viewModel;

    public SceneActionCallback(j0.a_2 sceneHandle, GarmeVioViewModel garmeVioViewModel, int kind) {
        this.kind = kind;
        this.sceneHandle = sceneHandle;
        this.viewModel = garmeVioViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ((j0.b_2) this.sceneHandle).a(0);
                GarmeVioViewModel model = this.viewModel;
                model.runCommand("Scene started", new TagTargetAction(3, null, 3));
                return Unit.a;
            }
            case 1: {
                ((j0.b_2) this.sceneHandle).a(0);
                GarmeVioViewModel model = this.viewModel;
                // Power is written to state before the command is sent; the brightness and
                // colour-temperature kinds also set power to 1.
                model.setPower(0);
                model.runCommand("Off", new PowerCommand(false, null));
                return Unit.a;
            }
            case 2: {
                ((j0.b_2) this.sceneHandle).a(0);
                GarmeVioViewModel model = this.viewModel;
                model.setPower(1);
                model.runCommand("On", new PowerCommand(true, null));
                return Unit.a;
            }
            case 3: {
                ((j0.b_2) this.sceneHandle).a(0);
                GarmeVioViewModel model = this.viewModel;
                // Takes the brightness stored by the slider, not a passed value; for 40 the label
                // reads "40%".
                int brightness = ((GarmeVioUiState) model.mutableState.getValue()).brightness;
                model.setPower(1);
                model.runCommand(brightness + "%", new TagActionHandler(brightness, null, 4));
                return Unit.a;
            }
            default: {
                ((j0.b_2) this.sceneHandle).a(0);
                GarmeVioViewModel model = this.viewModel;
                int kelvin = ((GarmeVioUiState) model.mutableState.getValue()).kelvin;
                // The label shows the kelvin value, for example "2700K", while the command carries
                // the value that ColourMath.fromKelvin returns.
                int converted = ColourMath.fromKelvin(kelvin);
                model.setPower(1);
                model.runCommand(kelvin + "K", new TagActionHandler(converted, null, 5));
                return Unit.a;
            }
        }
    }
}
