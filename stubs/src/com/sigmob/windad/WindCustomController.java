// Stand-in for the Sigmob ad SDK, a closed SDK that no registry serves.
// Base of the app's privacy controller; the stand-in reads no device data, so it asks the controller nothing.
package com.sigmob.windad;

public abstract class WindCustomController {
}
