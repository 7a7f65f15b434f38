/*
 * Turns a slider's float position into a change of the shared UI state: kind 0 treats the value as
 * a brightness percent, and any other kind treats it as a white colour temperature. Both paths
 * round the float, clamp it, and replace the whole GarmeVioUiState through copy, so every other
 * field is carried over unchanged. SceneActionCallback later reads these two fields to build
 * device commands.
 */
package app.garmevio;

import app.tuya.common.ColourMath;

import kotlin.Unit;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.functions.Function1;

public final class BrightnessSliderCallback implements Function1<Float, Unit> {
    /**
     * Selects the branch in invoke: 0 for brightness, any other value for kelvin.
     */
    public final int kind;
    public final GarmeVioViewModel viewModel;

    public BrightnessSliderCallback(GarmeVioViewModel garmeVioViewModel, int kind) {
        this.kind = kind;
        this.viewModel = garmeVioViewModel;
    }

    @Override
    public final Unit invoke(Float sliderValue) {
        int i = this.kind;
        float floatValue = sliderValue;
        switch (i) {
            case 0: {
                int rounded = MathKt.roundToInt(floatValue);
                MutableStateFlow<GarmeVioUiState> mutableStateFlow = this.viewModel.mutableState;
                GarmeVioUiState s = mutableStateFlow.getValue();
                // coerceIn keeps brightness in 1..100, so a slider value of 0.3 rounds to 0 and is
                // stored as 1, and 100.6 rounds to 101 and is stored as 100.
                mutableStateFlow.setValue(s.copy(s.getTagId(), s.getTag(), s.getLoadingCapabilities(), s.getCapabilities(), s.getSnapshot(), RangesKt.coerceIn(rounded, 1, 100), s.getColorRgb(), s.getWhiteKelvin(), s.getBusy(), s.getStatus(), s.getError()));
                return Unit.INSTANCE;
            }
            default: {
                int rounded = MathKt.roundToInt(floatValue);
                GarmeVioViewModel model = this.viewModel;
                // Clamped to 1800..6500, so 7000.2 rounds to 7000 and is stored as 6500, and 1200
                // is stored as 1800.
                int kelvin = RangesKt.coerceIn(rounded, 1800, 6500);
                MutableStateFlow<GarmeVioUiState> mutableStateFlow = model.mutableState;
                // Kelvin and its converted colour are written in one copy, so they stay paired.
                GarmeVioUiState s = mutableStateFlow.getValue();
                mutableStateFlow.setValue(s.copy(s.getTagId(), s.getTag(), s.getLoadingCapabilities(), s.getCapabilities(), s.getSnapshot(), s.getBrightnessPercent(), ColourMath.fromKelvin(kelvin), kelvin, s.getBusy(), s.getStatus(), s.getError()));
                return Unit.INSTANCE;
            }
        }
    }
}
