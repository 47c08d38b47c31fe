// Stand-in for the TT Fancy Gif Dialog library: button tap callback.
package com.bestsoft32.tt_fancy_gif_dialog_lib;

public interface TTFancyGifDialogListener {
    void OnClick();
}
