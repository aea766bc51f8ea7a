/*
 * Empty class whose only member is an empty nested ConsentResult class.
 */
package com.telriro.ads

class ConsentForm {
    class ConsentResult
}
