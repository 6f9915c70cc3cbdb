/*
 * Callback pair reporting a confirm or a cancel choice.
 */
package com.elvato.Interface;

public  interface SureInterface {
    void sure();
    void cancel();
}
