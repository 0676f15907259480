package no.renrolor.mobil.app.view.theme

import androidx.compose.ui.graphics.Color
import no.renrolor.mobil.designtokens.StyleDictionaryColor

// Fixed palette values that do not follow the dark-mode setting; the values come from the design
// tokens in no.renrolor.mobil.designtokens.

val nrkBlack = StyleDictionaryColor.colorNrkBlack
val nrkWhite = StyleDictionaryColor.colorNrkWhite

val nrkCoreBlue50 = StyleDictionaryColor.colorNrkCoreBlue50
val nrkCoreBlue100 = StyleDictionaryColor.colorNrkCoreBlue100
val nrkCoreBlue200 = StyleDictionaryColor.colorNrkCoreBlue200
val nrkCoreBlue300 = StyleDictionaryColor.colorNrkCoreBlue300
val nrkCoreBlue400 = StyleDictionaryColor.colorNrkCoreBlue400
val nrkCoreBlue500 = StyleDictionaryColor.colorNrkCoreBlue500
val NrkCoreBlue600 = StyleDictionaryColor.colorNrkCoreBlue600
val nrkCoreBlue700 = StyleDictionaryColor.colorNrkCoreBlue700
val nrkCoreBlue800 = StyleDictionaryColor.colorNrkCoreBlue800
val nrkCoreBlue900 = StyleDictionaryColor.colorNrkCoreBlue900
val nrkCoreBlue950 = StyleDictionaryColor.colorNrkCoreBlue950

val nrkGray50 = StyleDictionaryColor.colorNrkGray50
val nrkGray100 = StyleDictionaryColor.colorNrkGray100
val nrkGray200 = StyleDictionaryColor.colorNrkGray200
val nrkGray400 = StyleDictionaryColor.colorNrkGray400
val nrkGray500 = StyleDictionaryColor.colorNrkGray500
val nrkGray700 = StyleDictionaryColor.colorNrkGray700
val nrkGray800 = StyleDictionaryColor.colorNrkGray800

val nrkRed100 = StyleDictionaryColor.colorNrkRed100
val nrkRed300 = StyleDictionaryColor.colorNrkRed300
val nrkRed600 = StyleDictionaryColor.colorNrkRed600
val nrkRed800 = StyleDictionaryColor.colorNrkRed800
val nrkRed950 = StyleDictionaryColor.colorNrkRed950

/** Day value of the red ladder's step 900. */
val nrkRedLadder900 = StyleDictionaryColor.colorNoRedLadder900Dagmodus

/** Same step as nrkRedLadder900, under the tokens' "no" prefix. */
val noRedLadder900 = nrkRedLadder900

val nrkOrange = StyleDictionaryColor.colorNrkWarmOrange600
val nrkPurple = StyleDictionaryColor.colorNrkPurple600

val transparent30White = Color.White.copy(alpha = 0.3f)
val transparent40Black = Color.Black.copy(alpha = 0.4f)
