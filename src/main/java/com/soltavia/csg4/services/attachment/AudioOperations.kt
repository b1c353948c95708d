package com.soltavia.csg4.services.attachment

/**
 * This class declares no members.
 */
class AudioOperations {

}
