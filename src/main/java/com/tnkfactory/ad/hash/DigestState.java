package com.tnkfactory.ad.hash;

/**
 * Running MD5 state of one Md5Digest: the four hash words, the message length in bits and the
 * bytes of the block not yet transformed.
 */
class DigestState {

	int[] hashWords = new int[4];
	long bitCount;
	byte[] buffer = new byte[64];
	// Set once a digest has been computed into this state
	boolean finished;

	DigestState( Md5Digest digest )
	{
		reset();
	}

	void reset()
	{
		this.hashWords[0] = 0x67452301;
		this.hashWords[1] = 0xefcdab89;
		this.hashWords[2] = 0x98badcfe;
		this.hashWords[3] = 0x10325476;
		this.bitCount = 0;
		this.finished = false;
	}

	void copyFrom( DigestState other )
	{
		System.arraycopy( other.hashWords, 0, this.hashWords, 0, 4 );
		System.arraycopy( other.buffer, 0, this.buffer, 0, 64 );
		this.bitCount = other.bitCount;
		this.finished = other.finished;
	}

}
