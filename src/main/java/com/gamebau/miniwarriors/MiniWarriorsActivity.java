package com.gamebau.miniwarriors;

import com.sysaria.android.Triniti2DActivity;

/** The launcher: the game's Triniti2DActivity. */
public class MiniWarriorsActivity extends Triniti2DActivity {
}
