package com.drateno.android.dmp;

/**
 * A player account, as the analytics adapters receive it.
 */
public class Yodo1DMPAccount {
}
