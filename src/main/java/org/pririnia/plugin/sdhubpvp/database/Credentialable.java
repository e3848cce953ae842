/*
 * Lets a database receive connection credentials and check that they were supplied.
 */
package org.pririnia.plugin.sdhubpvp.database;

import org.pririnia.plugin.sdhubpvp.database.credentials.Credentials;

public interface Credentialable {

    void setCredentials(Credentials credentials);

    void validate();
}
