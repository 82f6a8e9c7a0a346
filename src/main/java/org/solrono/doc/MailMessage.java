/*
 * Keeps the recipient, sender, subject and body of a mail and sends them as one plain-text message
 * over SMTP with Jakarta Mail, building a fresh session on each send.
 */
package org.solrono.doc;

import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/** A mail message, sent through an SMTP server. The system properties
 *  mail.smtp.host and mail.smtp.port, when set, replace the server named. */
public class MailMessage {
	protected String to;
	protected String from;
	protected String subject;
	protected String body;

	public MailMessage(String aTo, String aFrom, String aSubject, String aBody) {
		to = aTo;
		from = aFrom;
		subject = aSubject;
		body = aBody;
	}

	public void send(String server) throws Exception {
		Properties props = new Properties();
		// The server argument is only a fallback, and the port has no argument at all, so it falls
		// back to 25.
		props.put("mail.smtp.host", System.getProperty("mail.smtp.host", server));
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));

		MimeMessage message = new MimeMessage(Session.getInstance(props));
		message.setFrom(new InternetAddress(from));
		// InternetAddress.parse accepts a comma-separated list, so to may name several recipients.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		message.setSubject(subject);
		message.setText(body);
		Transport.send(message);
	}
}
