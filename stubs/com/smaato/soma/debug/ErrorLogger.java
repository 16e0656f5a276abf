// Stand-in for the Smaato SOMA SDK's debug.ErrorLogger (ad SDK, not shipped with the project): the
// logging package's logger.
package com.smaato.soma.debug;

public class ErrorLogger extends com.smaato.soma.logging.ErrorLogger {
}
