// Stand-in for material-stepper's com.stepstone.stepper.VerificationError (no version is served): what a step's
// verifyStep returns when it may not be left.
package com.stepstone.stepper;

/**
 * Unlike the library's class, this carries no error message.
 */
public class VerificationError {
}
