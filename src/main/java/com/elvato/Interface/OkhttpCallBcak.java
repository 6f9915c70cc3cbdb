/*
 * Callback pair carrying a result string or a failure message.
 */
package com.elvato.Interface;

public interface OkhttpCallBcak {
     void Successback(String result);
     void Failureback(String failure);
}
