package org.solrono.doc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The settings of a document, as DocWindow writes and reads them.
 *  Override me for the settings of a document. */
public class DocSettings {

    public void write(DataOutputStream fout) throws IOException {}

    public void read(DataInputStream fin) throws IOException {}
}
