/*
 * Static holders for pieces of the places screen. Each a_2 wraps a PlaceScreenContent or
 * ControllerInfo instance together with false and a fixed integer. All of them are built once when
 * the class loads, so every use shares the same object.
 */
package app.geofence.ui;

import R.a_2;

public abstract class PlaceLambdaCache {
    /**
     * The PlaceScreenContent constants correspond to its kinds: placesTitle 0, addPlace 1,
     * nameLabel 2, backButton 3 and deletePlace 4, so each of these holders always renders one
     * fixed label or icon.
     */
    public static final a_2 placesTitleLambda = new a_2(PlaceScreenContent.placesTitle, false, -198266698);
    public static final a_2 backButtonLambda = new a_2(PlaceScreenContent.backButton, false, -814634155);
    public static final a_2 fourthControllerLambda = new a_2(ControllerInfo.fourth, false, -1699948261);
    public static final a_2 fifthControllerLambda = new a_2(ControllerInfo.fifth, false, -2100946936);
    public static final a_2 sixthControllerLambda = new a_2(ControllerInfo.sixth, false, -2115727379);
    public static final a_2 seventhControllerLambda = new a_2(ControllerInfo.seventh, false, 1221973993);
    public static final a_2 eighthControllerLambda = new a_2(ControllerInfo.eighth, false, 419880046);
    public static final a_2 deletePlaceLambda = new a_2(PlaceScreenContent.deletePlace, false, 2063203969);
    public static final a_2 ninthControllerLambda = new a_2(ControllerInfo.ninth, false, 2065674323);
    public static final a_2 firstControllerLambda = new a_2(ControllerInfo.first, false, 306314452);
    public static final a_2 secondControllerLambda = new a_2(ControllerInfo.second, false, 1848437706);
    public static final a_2 thirdControllerLambda = new a_2(ControllerInfo.third, false, 1764472283);
    public static final a_2 addPlaceLambda = new a_2(PlaceScreenContent.addPlace, false, -1390899402);
    public static final a_2 nameLabelLambda = new a_2(PlaceScreenContent.nameLabel, false, 1094836997);
}
