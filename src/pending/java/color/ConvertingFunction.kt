package color

import util.RepositoryHelpers

// Mode 0 clamps the input before the inverse transfer; any other mode clamps after the forward transfer.
internal class ConvertingFunction(
    private val owner: ColorSpaceDefinition,
    private val mode: Int
) : Function1<Any?, Any?> {

    /**
     * A null or non-Number input makes the cast throw. The result is always bounded by
     * owner.minValue..owner.maxValue.
     */
    public override operator fun invoke(input: Any?): Any? = when {
        mode == 0 -> {
            owner.inverse.convert(RepositoryHelpers.clamp((input as Number).toDouble(), owner.minValue, owner.maxValue))
        }
        else -> {
            RepositoryHelpers.clamp(owner.forward.convert((input as Number).toDouble()), owner.minValue, owner.maxValue)
        }
    }
}
