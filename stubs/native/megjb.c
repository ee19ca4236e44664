/*
 * Stand-in for the billing SDK's native library libmegjb, which is not in this repository. The app
 * only loads it; nothing of it is called from the game's Java code.
 */
