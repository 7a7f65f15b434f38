package app.garmevio;

import colour.ColourMath;

import c3.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;

import q3.Function1;

/**
 * kind 0 updates brightness and any other kind updates colour temperature; both round the slider
 * float first.
 */
public final class BrightnessSliderCallback implements Function1 {
    public final int kind;
    public final GarmeVioViewModel viewModel;

    public BrightnessSliderCallback(GarmeVioViewModel garmeVioViewModel, int kind) {
        this.kind = kind;
        this.viewModel = garmeVioViewModel;
    }

    @Override
    public final Object invoke(Object sliderValue) {
        int i = this.kind;
        float floatValue = (Float) sliderValue;
        switch (i) {
            case 0: {
                int rounded = s3.a_2.J(floatValue);
                MutableStateFlow<GarmeVioUiState> mutableStateFlow = this.viewModel.mutableState;
                // the last argument is the mask of fields that keep their current value
                mutableStateFlow.setValue(GarmeVioUiState.copy((GarmeVioUiState) mutableStateFlow.getValue(), null, null, null, a.a_2.A(rounded, 1, 100), null, 0, false, null, null, 2015));
                return Unit.a;
            }
            default: {
                int rounded = s3.a_2.J(floatValue);
                GarmeVioViewModel model = this.viewModel;
                // The kelvin value is bounded by 1800 and 6500 before it is stored or converted.
                int kelvin = a.a_2.A(rounded, 1800, 6500);
                MutableStateFlow<GarmeVioUiState> mutableStateFlow = model.mutableState;
                // Kelvin and its converted colour are written in one copy, so they stay paired;
                // mask 1855 leaves two bits clear for them.
                mutableStateFlow.setValue(GarmeVioUiState.copy((GarmeVioUiState) mutableStateFlow.getValue(), null, null, null, 0, ColourMath.fromKelvin(kelvin), kelvin, false, null, null, 1855));
                return Unit.a;
            }
        }
    }
}
