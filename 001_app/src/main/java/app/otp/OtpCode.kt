package app.otp

/** The code-entry rules the sign-up and password OTP screens share. */
object OtpCode {
    /** What is kept of typed [input]: its digits only, at most [length] of them. */
    fun digitsOf(input: String, length: Int): String = input.filter { it in '0'..'9' }.take(length)
}
