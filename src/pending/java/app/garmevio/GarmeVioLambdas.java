/*
 * Holds a single static R.a_2 built once from RunSceneButtonContent.instance, so every caller
 * shares the same object.
 */
package app.garmevio;

public abstract class GarmeVioLambdas {
    public static final R.a_2 controlsLambda = new R.a_2(RunSceneButtonContent.instance, false, -373019942);
}
