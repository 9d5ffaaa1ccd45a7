/*
 * Holds the parameters of one RSA public-key operation: modulus and exponent buffers filled by
 * RsaCipher.encrypt, the modulus size in bytes, and a padding type where only 0 is accepted.
 */
package unnamed;

public final class RsaContext {

	public int byteLength = 0;
	public BigNumBuffer exponent;
	public int padType;
	public BigNumBuffer modulus;
	
	public RsaContext() {
		modulus = new BigNumBuffer();
		exponent = new BigNumBuffer();
		new BigNumBuffer();
		new BigNumBuffer();
		new BigNumBuffer();
		new BigNumBuffer();
		new BigNumBuffer();
		new BigNumBuffer();
		new BigNumBuffer();
		new BigNumBuffer();
		new BigNumBuffer();
		padType = 0;
	}
}
