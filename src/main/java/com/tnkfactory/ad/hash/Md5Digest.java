/*
 * Computes an MD5 digest incrementally. Each update call feeds bytes into the running state, which
 * buffers up to 64 bytes and runs transform on every complete block. The digest method copies that
 * running state into finalState, pads it, appends the bit length and serializes the four hash
 * words little-endian, so state is left untouched. That lets a caller keep updating after a
 * digest. The finished flag caches the result until the next update or reset.
 */
package com.tnkfactory.ad.hash;

public class Md5Digest {
	
	// MD5 padding: a single 1 bit followed by zeros
	private static final byte[] PADDING = { (byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	/**
	 * Running state that receives caller input; it is never padded, so it stays open for more
	 * update calls.
	 */
	private DigestState state = new DigestState(this);
	/**
	 * Scratch copy that digest pads and finishes; its finished flag marks a cached result that any
	 * later updateState call clears.
	 */
	private DigestState finalState = new DigestState(this);
	/**
	 * Reused per-block word buffer: bytesToWords overwrites and returns it, and transform consumes
	 * it before the next call fills it again.
	 */
	private int[] words = new int[16];

	private static int roundF( int a, int b, int c, int d, int x, int s, int t )
	{
		int v;
		
		v = a + (( c & b ) | ( d & ~b )) + x + t;
		// Rotates v left by s bits; for example, s = 7 moves the top 7 bits to the bottom.
		v = ( v >>> (32 - s) ) | ( v << s );
		return v + b;
	}

	private static int roundG( int a, int b, int c, int d, int x, int s, int t )
	{
		int v;
		
		v = a + (( c & ~d ) | ( b & d )) + x + t;
		v = ( v >>> (32 - s) ) | ( v << s );
		return v + b;
	}

	private static int roundH( int a, int b, int c, int d, int x, int s, int t )
	{
		int v;
		
		v = a + ( c ^ b ^ d ) + x + t;
		v = ( v >>> (32 - s) ) | ( v << s );
		return v + b;
	}

	private static int roundI( int a, int b, int c, int d, int x, int s, int t )
	{
		int v;
		
		v = a + ( c ^ ( ~d | b ) ) + x + t;
		v = ( v >>> (32 - s) ) | ( v << s );
		return v + b;
	}

	// Processes one 64-byte block (as 16 little-endian words) into the state
	private static void transform( DigestState state, int[] x )
	{
		// Works on local copies and adds them back at the end, so the state only changes once all
		// 64 steps are done.
		int a = state.hashWords[0];
		int b = state.hashWords[1];
		int c = state.hashWords[2];
		int d = state.hashWords[3];

		a = roundF( a, b, c, d, x[ 0], 7, 0xd76aa478) ;
		d = roundF( d, a, b, c, x[ 1], 12, 0xe8c7b756) ;
		c = roundF( c, d, a, b, x[ 2], 17, 0x242070db) ;
		b = roundF( b, c, d, a, x[ 3], 22, 0xc1bdceee) ;
		a = roundF( a, b, c, d, x[ 4], 7, 0xf57c0faf) ;
		d = roundF( d, a, b, c, x[ 5], 12, 0x4787c62a) ;
		c = roundF( c, d, a, b, x[ 6], 17, 0xa8304613) ;
		b = roundF( b, c, d, a, x[ 7], 22, 0xfd469501) ;
		a = roundF( a, b, c, d, x[ 8], 7, 0x698098d8) ;
		d = roundF( d, a, b, c, x[ 9], 12, 0x8b44f7af) ;
		c = roundF( c, d, a, b, x[10], 17, 0xffff5bb1) ;
		b = roundF( b, c, d, a, x[11], 22, 0x895cd7be) ;
		a = roundF( a, b, c, d, x[12], 7, 0x6b901122) ;
		d = roundF( d, a, b, c, x[13], 12, 0xfd987193) ;
		c = roundF( c, d, a, b, x[14], 17, 0xa679438e) ;
		b = roundF( b, c, d, a, x[15], 22, 0x49b40821) ;

		a = roundG( a, b, c, d, x[ 1], 5, 0xf61e2562) ;
		d = roundG( d, a, b, c, x[ 6], 9, 0xc040b340) ;
		c = roundG( c, d, a, b, x[11], 14, 0x265e5a51) ;
		b = roundG( b, c, d, a, x[ 0], 20, 0xe9b6c7aa) ;
		a = roundG( a, b, c, d, x[ 5], 5, 0xd62f105d) ;
		d = roundG( d, a, b, c, x[10], 9, 0x02441453) ;
		c = roundG( c, d, a, b, x[15], 14, 0xd8a1e681) ;
		b = roundG( b, c, d, a, x[ 4], 20, 0xe7d3fbc8) ;
		a = roundG( a, b, c, d, x[ 9], 5, 0x21e1cde6) ;
		d = roundG( d, a, b, c, x[14], 9, 0xc33707d6) ;
		c = roundG( c, d, a, b, x[ 3], 14, 0xf4d50d87) ;
		b = roundG( b, c, d, a, x[ 8], 20, 0x455a14ed) ;
		a = roundG( a, b, c, d, x[13], 5, 0xa9e3e905) ;
		d = roundG( d, a, b, c, x[ 2], 9, 0xfcefa3f8) ;
		c = roundG( c, d, a, b, x[ 7], 14, 0x676f02d9) ;
		b = roundG( b, c, d, a, x[12], 20, 0x8d2a4c8a) ;

		a = roundH( a, b, c, d, x[ 5], 4, 0xfffa3942) ;
		d = roundH( d, a, b, c, x[ 8], 11, 0x8771f681) ;
		c = roundH( c, d, a, b, x[11], 16, 0x6d9d6122) ;
		b = roundH( b, c, d, a, x[14], 23, 0xfde5380c) ;
		a = roundH( a, b, c, d, x[ 1], 4, 0xa4beea44) ;
		d = roundH( d, a, b, c, x[ 4], 11, 0x4bdecfa9) ;
		c = roundH( c, d, a, b, x[ 7], 16, 0xf6bb4b60) ;
		b = roundH( b, c, d, a, x[10], 23, 0xbebfbc70) ;
		a = roundH( a, b, c, d, x[13], 4, 0x289b7ec6) ;
		d = roundH( d, a, b, c, x[ 0], 11, 0xeaa127fa) ;
		c = roundH( c, d, a, b, x[ 3], 16, 0xd4ef3085) ;
		b = roundH( b, c, d, a, x[ 6], 23, 0x04881d05) ;
		a = roundH( a, b, c, d, x[ 9], 4, 0xd9d4d039) ;
		d = roundH( d, a, b, c, x[12], 11, 0xe6db99e5) ;
		c = roundH( c, d, a, b, x[15], 16, 0x1fa27cf8) ;
		b = roundH( b, c, d, a, x[ 2], 23, 0xc4ac5665) ;

		a = roundI( a, b, c, d, x[ 0], 6, 0xf4292244) ;
		d = roundI( d, a, b, c, x[ 7], 10, 0x432aff97) ;
		c = roundI( c, d, a, b, x[14], 15, 0xab9423a7) ;
		b = roundI( b, c, d, a, x[ 5], 21, 0xfc93a039) ;
		a = roundI( a, b, c, d, x[12], 6, 0x655b59c3) ;
		d = roundI( d, a, b, c, x[ 3], 10, 0x8f0ccc92) ;
		c = roundI( c, d, a, b, x[10], 15, 0xffeff47d) ;
		b = roundI( b, c, d, a, x[ 1], 21, 0x85845dd1) ;
		a = roundI( a, b, c, d, x[ 8], 6, 0x6fa87e4f) ;
		d = roundI( d, a, b, c, x[15], 10, 0xfe2ce6e0) ;
		c = roundI( c, d, a, b, x[ 6], 15, 0xa3014314) ;
		b = roundI( b, c, d, a, x[13], 21, 0x4e0811a1) ;
		a = roundI( a, b, c, d, x[ 4], 6, 0xf7537e82) ;
		d = roundI( d, a, b, c, x[11], 10, 0xbd3af235) ;
		c = roundI( c, d, a, b, x[ 2], 15, 0x2ad7d2bb) ;
		b = roundI( b, c, d, a, x[ 9], 21, 0xeb86d391) ;
		
		// Adds the block's result onto the previous hash words, with int overflow wrapping mod
		// 2^32.
		state.hashWords[0] += a;
		state.hashWords[1] += b;
		state.hashWords[2] += c;
		state.hashWords[3] += d;
	}

	/**
	 * Encodes the 64-bit message length least-significant byte first, as the MD5 trailer expects.
	 */
	private static byte[] longToBytes( long v )
	{
		return new byte[] { 
			(byte) ( v & 0xFFL ),
			(byte) ( ( v >>> 8 ) & 0xFFL ), 
			(byte) ( ( v >>> 16 ) & 0xFFL ), 
			(byte) ( ( v >>> 24 ) & 0xFFL ),
			(byte) ( ( v >>> 32 ) & 0xFFL ), 
			(byte) ( ( v >>> 40 ) & 0xFFL ), 
			(byte) ( ( v >>> 48 ) & 0xFFL ), 
			(byte) ( ( v >>> 56 ) & 0xFFL )
		};
	}

	/**
	 * Writes each int as four little-endian bytes; bytes = 16 consumes exactly the four hash
	 * words.
	 */
	private static byte[] intsToBytes( int[] v, int bytes )
	{
		byte[] r = new byte[ bytes ];

		for ( int i = 0, j = 0; i < bytes; i += 4, j++ ) {
			r[ i ] = (byte) ( v[ j ] & 0xFF );
			r[ i + 1 ] = (byte) ( ( v[ j ] >>> 8 ) & 0xFF );
			r[ i + 2 ] = (byte) ( ( v[ j ] >>> 16 ) & 0xFF );
			r[ i + 3 ] = (byte) ( ( v[ j ] >>> 24 ) & 0xFF );
		}

		return r;
	}

	/**
	 * Packs length bytes starting at offset into little-endian ints; callers always pass 64, which
	 * fills all 16 words.
	 */
	private int[] bytesToWords( byte[] bArr, int length, int offset )
	{
		int i;

		for ( i = 0; i < length; i += 4 ) {
			words[ i / 4 ] = ( ( bArr[ i + offset ] & 0xFF ) ) |
				( ( bArr[i + 1 + offset] & 0xFF ) << 8 ) |
				( ( bArr[i + 2 + offset] & 0xFF ) << 16 ) |
				( ( bArr[i + 3 + offset] & 0xFF ) << 24 );
		}

		return this.words;
	}

	/**
	 * Appends bytes to the given state, transforming each full 64-byte block and keeping the
	 * remainder in state.buffer.
	 */
	private void updateState( DigestState state, byte[] input, int inputOffset, int length )
	{
		// New input invalidates any cached digest; digest re-sets the flag after its own padding
		// calls.
		this.finalState.finished = false;
		
		// Clamps length to the bytes actually available after inputOffset.
		if ( length + inputOffset > input.length ) {
			length = input.length - inputOffset;
		}
		
		// Bytes already buffered, taken from the running bit count mod 64; the count is bumped
		// before copying, so it covers this call's input too.
		int bufferOffset = (int) ( state.bitCount >>> 3 & 0x3f );
		state.bitCount += (long) length << 3;
		int partLen = 64 - bufferOffset;
		int i = 0;

		// Example: 10 bytes buffered and 100 given makes partLen 54. Those 54 bytes complete a
		// block, the loop runs no further block, and the last 46 bytes land at buffer[0..45].
		if ( length >= partLen ) {
			System.arraycopy( input, inputOffset, state.buffer, bufferOffset, partLen );
			transform( state, bytesToWords( state.buffer, 64, 0 ) );

			// Processes whole 64-byte blocks straight from input without copying them into the
			// buffer.
			for ( i = partLen; i + 63 < length; i += 64 ) {
				transform( state, bytesToWords( input, 64, i + inputOffset ) );
			}

			bufferOffset = 0;
		}

		// Saves the leftover tail, less than one block, for the next call.
		if ( i < length ) {
			for ( int j = i; j < length; j++ ) {
				state.buffer[ bufferOffset + j - i ] = input[ j + inputOffset ];
			}
		}
	}

	public Md5Digest()
	{
		reset();
	}

	public void update( byte[] input )
	{
		update( input, 0, input.length );
	}

	public void update( byte[] input, int inputOffset, int length )
	{
		updateState( this.state, input, inputOffset, length );
	}

	/**
	 * Padding makes the total length 56 mod 64 before the 8 length bytes go in. Repeated calls
	 * without new input return the cached words.
	 */
	public byte[] digest()
	{
		if ( !this.finalState.finished ) {
			this.finalState.copyFrom( this.state );
			// Captured before padding, so the encoded length counts only message bits.
			long bitCount = this.finalState.bitCount;
			int padIndex = (int)(bitCount >>> 3 & 0x3fL);
			// Example: 3 bytes hashed gives 53 padding bytes, ending at 56, and one final block;
			// padIndex 60 gives 60 bytes, ending at 120, and two blocks.
			int padLength = padIndex < 56 ? 56 - padIndex : 120 - padIndex;
			updateState( this.finalState, PADDING, 0, padLength);
			updateState( this.finalState, longToBytes( bitCount ), 0, 8 );
			this.finalState.finished = true;
		}
		return intsToBytes( this.finalState.hashWords, 16 );
	}

	/**
	 * Clears the cached digest as well, so the next digest recomputes from the reset state.
	 */
	public void reset()
	{
		this.state.reset();
		this.finalState.finished = false;
	}

}
